package com.alroro.sarbjit.samvaad.mCommonUtil;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Holds the one loopj client that every screen sends its backend requests through.
 */
public class Constants {

    private static AsyncHttpClient client;

    /**
     * The shared client, made on the first call and reused after that.
     */
    public static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }
}
