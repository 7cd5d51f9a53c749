package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import standin.StandIns;

/** Stand-in for ShareSDK's share dialog: show prints and keeps what would be shared. */
public class OnekeyShare {
    private final Map<String, String> fields = new TreeMap<String, String>();

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setImagePath(String imagePath) {
        fields.put("imagePath", imagePath);
    }

    public void setSite(String site) {
        fields.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        fields.put("siteUrl", siteUrl);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    /**
     * Only records the fields, whereas ShareSDK's OnekeyShare opens a share screen here.
     */
    public void show(Context context) {
        File image = new File(String.valueOf(fields.get("imagePath")));
        StandIns.record("OnekeyShare.show " + fields + " image file: "
                + (image.isFile() ? image.length() + " bytes" : "missing"));
    }
}
