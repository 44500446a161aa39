/*
 * Subclasses AppEntry without adding any members, so all its behaviour is inherited unchanged.
 */
package air.EpicBattleFantasy4;

import air.com.adobe.appentry.AppEntry;

public class AIRAppEntry extends AppEntry
{
}
