/*
 * Holds one ProfessionalHomePage in static fields so code with no reference to it can swap
 * fragments, go back or open a URL; every call does nothing while no page is attached. attach must
 * run before these calls, and it copies the page's installerSearch as it is at that moment.
 */
package com.gartelor.ahasolar.professional;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gartelor.ahasolar.ProfessionalHomePage;

/**
 * Static access to the running ProfessionalHomePage for screens that navigate without holding it.
 * The page attaches itself in onCreate and detaches in onDestroy.
 */
public class NavigationHelper {

    public static SearchView installerSearch;
    private static ProfessionalHomePage host;

    private NavigationHelper() {
    }

    public static void attach(ProfessionalHomePage page) {
        host = page;
        installerSearch = page.installerSearch;
    }

    public static void detach(ProfessionalHomePage page) {
        // Only the page that is attached can clear the fields, so a page destroyed after a newer
        // one attached cannot wipe out the newer one.
        if (host == page) {
            host = null;
            installerSearch = null;
        }
    }

    public static void replaceFragment(Fragment fragment, boolean addToBackStack, int transition) {
        if (host != null) {
            host.replaceFragment(fragment, addToBackStack, transition);
        }
    }

    public static void onBackPressed() {
        if (host != null) {
            host.onBackPressed();
        }
    }

    public static void openLink(String url) {
        if (host == null) {
            return;
        }
        try {
            host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // This branch is reached when no installed app handles ACTION_VIEW for the Uri; the
            // toast uses host as its Context.
            Toast.makeText(host, "No application can open this link", Toast.LENGTH_SHORT).show();
        }
    }
}
