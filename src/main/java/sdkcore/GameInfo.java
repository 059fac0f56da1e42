/*
 * Returns the string AppSettings holds under the "gameId" key.
 */
package sdkcore;

import com.common.common.utils.AppSettings;

public class GameInfo {

    public static String getGameId() {
        return AppSettings.get("gameId");
    }
}
