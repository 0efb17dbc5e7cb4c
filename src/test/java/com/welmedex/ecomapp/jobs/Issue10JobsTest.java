package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** Issue 10: find a lens, product details and parameters, doctor search, box quantity. */
@RunWith(RobolectricTestRunner.class)
public class Issue10JobsTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().clear().commit();
        App.customer = null;
        App.account = null;
        App.brands = null;
    }

    /** Job 1: "Find my brand" → enter manually → typing part of a brand name lists the matching brands. */
    @Test
    public void typingPartOfABrandNameListsTheMatchingBrands() throws Exception {
        Activity activity = openProductSearch();
        RecyclerView list = activity.findViewById(R.id.product_search_recycler_view);
        AppStart.runUntil(() -> list.getAdapter().getItemCount() == 3, 10000);
        ((EditText) activity.findViewById(R.id.product_search_edit_text)).setText("aqua");
        AppStart.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000);
        assertEquals(List.of("AquaWeek Biweekly"), titles(list));
    }

    private Activity openProductSearch() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        activity.findViewById(R.id.new_home_new_customer_button).performClick();
        waitForScreen("CustomerDecisionFragment");
        activity.findViewById(R.id.get_contact_lenses_button).performClick();
        waitForScreen("FindLensDecisionFragment");
        activity.findViewById(R.id.enter_info_manually_button).performClick();
        waitForScreen("ProductSearchListFragment");
        return activity;
    }

    private static void waitForScreen(String name) throws Exception {
        AppStart.runUntil(() -> name.equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals(name, FragmentNavigationManager.getCurrentFragmentName());
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.product_search_title_text)).getText().toString());
        }
        return titles;
    }
}
