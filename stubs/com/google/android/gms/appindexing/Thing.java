/*
 * Stand-in for App Indexing's Thing: the object of an action.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
    private final String name;
    private final String description;
    private final Uri url;

    private Thing(String name, String description, Uri url) {
        this.name = name;
        this.description = description;
        this.url = url;
    }

    @Override
    public String toString() {
        return name + " (" + description + ") " + url;
    }

    public static final class Builder {
        private String name;
        private String description;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(name, description, url);
        }
    }
}
