/*
 * Downloads the player's icon as an AsyncTask. The constructor resolves the cache folder,
 * doInBackground streams the URL into a file there and returns its path, and onPostExecute turns
 * the path or the stored exception into one event. A null path signals failure, so doInBackground
 * records the exception in _error before returning null. Callers start it with execute.
 */
package com.elsarix.extension.gameservices.services.huawei;

import android.os.AsyncTask;

import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.PlayerEvent;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Reads the player's icon from its iconUrl off the UI thread, saves it in the app's cache folder
 * and dispatches "player:icon:loaded" with the player and the file's path, or "player:icon:error".
 */
public class PlayerIconLoader extends AsyncTask<Void, Void, String>
{
    public static final String TAG = PlayerIconLoader.class.getSimpleName();


    public PlayerIconLoader(IActivityResultExtensionContext extContext, Player player)
    {
        _extContext = extContext;
        _player = player;
        // The cache folder is resolved once here; the background step only uses this File.
        _cacheDir = extContext.getActivity().getCacheDir();
    }


    @Override
    protected String doInBackground(Void... params)
    {
        try
        {
            if (_player.iconUrl == null)
            {
                // Throwing here sends a missing URL down the same catch as a failed download, so
                // the error event carries this message.
                throw new IOException( "The player has no icon URL" );
            }
            // The file is named after the URL's hash in hex, so loading the same URL again
            // overwrites the same file instead of adding another.
            File file = new File( _cacheDir, "player_icon_" + Integer.toHexString( _player.iconUrl.hashCode() ) );
            // Both streams close whether the copy ends or fails.
            try (InputStream in = new URL( _player.iconUrl ).openStream(); OutputStream out = new FileOutputStream( file ))
            {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which stops the loop; with an
                // 8192-byte buffer it returns 0 only when the stream is not at its end.
                for (int n; (n = in.read( buffer )) > 0; )
                {
                    out.write( buffer, 0, n );
                }
            }
            return file.getAbsolutePath();
        }
        catch (Exception e)
        {
            Logger.d( TAG, "doInBackground(): FAILED: %s", e );
            _error = e;
        }
        return null;
    }


    @Override
    protected void onPostExecute(String path)
    {
        if (path != null)
        {
            _extContext.dispatchEvent( "player:icon:loaded", PlayerEvent.formatForIconEvent( _player, path ) );
        }
        else
        {
            // String.valueOf gives the exception's class and message, e.g. "java.io.IOException:
            // The player has no icon URL".
            _extContext.dispatchEvent( "player:icon:error", PlayerEvent.formatForError(
                    HuaweiGameServiceUtils.getStatusCodeForException( _error ), String.valueOf( _error ) ) );
        }
    }


    private final IActivityResultExtensionContext _extContext;
    private final Player _player;
    private final File _cacheDir;
    /**
     * Set only when doInBackground returns null, so it is non-null whenever onPostExecute takes
     * the error branch.
     */
    private Exception _error;
}
