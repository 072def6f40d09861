package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Google Play services' API client, which works only through Play services on a
 * phone: with none here, connect() connects at once.
 */
public class GoogleApiClient
{
    private final Context context;
    private boolean connected;

    GoogleApiClient(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    public void connect()
    {
        connected = true;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public static class Builder
    {
        private final Context context;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder addApi(Api api)
        {
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(context);
        }
    }
}
