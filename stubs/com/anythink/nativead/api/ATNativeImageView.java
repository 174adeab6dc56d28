/* Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only. An image view that loads its picture from a url (the stand-in only keeps the url). */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    private String url;

    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
