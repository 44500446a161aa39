/*
 * Stand-in for the AIR runtime's entry activity. It shows a plain placeholder, a solid colour,
 * in place of the game's stage, and hands its activity results on to the extensions' listeners
 * registered with the AndroidActivityWrapper.
 */
package air.com.adobe.appentry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.adobe.air.AndroidActivityWrapper;

public class AppEntry extends Activity
{
    /** The placeholder's colour, where the game's stage would be */
    public static final int STAGE_COLOUR = 0xFF1B3A5C;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        AndroidActivityWrapper.CreateAndroidActivityWrapper( this );
        View stage = new View( this );
        stage.setBackgroundColor( STAGE_COLOUR );
        setContentView( stage );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult( requestCode, resultCode, data );
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( requestCode, resultCode, data );
    }
}
