/*
 * Builds a forum link from the local player's data, hands it to the platform, then closes the
 * owning screen and ends the MIDlet. The data is the name, display name, two values and
 * Links.baseUrl joined by "|". It is signed with the player's key and appended to the player's
 * host. If platformRequest throws ConnectionNotFoundException, the screen stays open and the app
 * keeps running.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameCanvas;
import main.SkyGardenMidlet;

final class OpenForumAction implements Action {
    private final ForumMoveAction owner;

    OpenForumAction(ForumMoveAction owner) {
        this.owner = owner;
    }

    public final void perform() {
        try {
            GameCanvas.closeDialog();
            String forumData = new StringBuffer().append(SkyGardenMidlet.m_myPlayerInfo.name)
                    .append("|").append(SkyGardenMidlet.m_myPlayerInfo.displayName)
                    .append("|").append(SkyGardenMidlet.m_myPlayerInfo.values[0])
                    .append("|").append(SkyGardenMidlet.m_myPlayerInfo.values[1])
                    .append("|").append(Links.baseUrl).toString();
            String forumUrl = new StringBuffer().append(SkyGardenMidlet.m_myPlayerInfo.host)
                    .append(Signer.getInstance().sign(SkyGardenMidlet.m_myPlayerInfo.key, forumData))
                    .toString();
            SkyGardenMidlet.instance.platformRequest(forumUrl);
            Screen.getScreen(ForumMoveAction.getOwner(owner)).close();
            SkyGardenMidlet.instance.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
