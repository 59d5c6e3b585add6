// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model.ShareLinkContent), as this project calls it.
// It keeps the four things AndroidLauncher's builder calls set, named by what the code passes.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

    private final String message;
    private final String uniqueMessage;
    private final Uri imageUrl;
    private final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        message = builder.message;
        uniqueMessage = builder.uniqueMessage;
        imageUrl = builder.imageUrl;
        contentUrl = builder.contentUrl;
    }

    @Override
    public String toString() {
        return "ShareLinkContent{message=" + message + ", uniqueMessage=" + uniqueMessage
                + ", image=" + imageUrl + ", url=" + contentUrl + "}";
    }

    /** Stand-in for ShareLinkContent.Builder. */
    public static class Builder {

        private String message;
        private String uniqueMessage;
        private Uri imageUrl;
        private Uri contentUrl;

        /** Sets the text the code passes as `message`. */
        public Builder setContentTitle(String message) {
            this.message = message;
            return this;
        }

        /** Sets the image link. */
        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /** Sets the text the code passes as `uniquemessage`. */
        public Builder setContentDescription(String uniqueMessage) {
            this.uniqueMessage = uniqueMessage;
            return this;
        }

        /** The link shared. */
        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
