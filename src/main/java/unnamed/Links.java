package unnamed;

import main.SkyGardenMidlet;

/**
 * The web addresses of the JAD settings: Site-URL, the game's site that the forum hand-off names,
 * and Update-URL, the page of the new version.
 */
final class Links {
   static String baseUrl = SkyGardenMidlet.instance.getAppProperty("Site-URL");
   static String updateUrl = SkyGardenMidlet.instance.getAppProperty("Update-URL");
}
