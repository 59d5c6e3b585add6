// Stand-in for the Facebook SDK's ShareLinkContent (com.facebook.share.model.ShareLinkContent), as this project calls it.
// It keeps the four things AndroidLauncher's builder calls set, named by what the code passes.
package com.facebook.share.b;

import android.net.Uri;

public class g {

    private final String message;
    private final String uniqueMessage;
    private final Uri imageUrl;
    private final Uri contentUrl;

    private g(b_2 builder) {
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
    public static class b_2 {

        private String message;
        private String uniqueMessage;
        private Uri imageUrl;
        private Uri contentUrl;

        /** Sets the text the code passes as `message`. */
        public b_2 s(String message) {
            this.message = message;
            return this;
        }

        /** Sets the image link. */
        public b_2 t(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /** Sets the text the code passes as `uniquemessage`. */
        public b_2 r(String uniqueMessage) {
            this.uniqueMessage = uniqueMessage;
            return this;
        }

        /** setContentUrl: the link shared. */
        public b_2 h(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** build. */
        public g q() {
            return new g(this);
        }
    }
}
