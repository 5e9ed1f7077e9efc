/*
 * Mutable static texts for the menu: a privacy-policy link, a game description that embeds
 * AboutInfo.developer when the class loads, and help text.
 */
package com.dortavex.template;

import unnamed.AboutInfo;

public final class AppText {

    public static String websiteUrl = "http://privacy.example/pp/pp.html";
    public static String  gameDescription =  "The games have been developed by " + AboutInfo.developer + " for bringing fun and joy to mobile users.";
    public static String helpText = "1.Tap/Five key to   shoot. # 2. Use arraow key to move the player  ";
    
   
}
