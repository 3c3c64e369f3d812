package com.norvavia.kotowaza;

import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the stub API server, brings the app up under Robolectric as
 * a device would, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        System.out.println("API server: " + AppHost.startApi());
        AppCompatActivity main = AppHost.launch().get();
        System.out.println("Toolbar: " + main.getSupportActionBar().getTitle());
        ViewPager pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println((i == pager.getCurrentItem() ? "Tab [open]: " : "Tab: ") + pager.getAdapter().getPageTitle(i));
        }
        ListView open = AppHost.tab(main, pager.getCurrentItem());
        AppHost.waitFor(() -> open.getAdapter().getCount() > 0);
        for (String row : AppHost.rows(open)) {
            System.out.println("  " + row);
        }
    }
}
