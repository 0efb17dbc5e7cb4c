package com.welmedex.ecomapp;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.welmedex.ecomapp.application.App;

import org.robolectric.Robolectric;

/**
 * The app as its host runs it. Android creates the manifest's content providers (Firebase's
 * FirebaseInitProvider among them) before Application.onCreate; Robolectric does not, so this does,
 * then runs App.onCreate. Named in src/test/resources/robolectric.properties (application=).
 */
public class HostApp extends App {
    /**
     * Robolectric creates no manifest providers, so they are built here, before App.onCreate runs,
     * in the order Android uses.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                // Class.forName yields Class<?>, hence the unchecked cast. create(provider) hands
                // over the manifest's ProviderInfo, so each provider sees its declared authority.
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A provider class that cannot be loaded stops the app's start.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
