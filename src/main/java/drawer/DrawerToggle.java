package drawer;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The home screen's hamburger button, bound to its toolbar and drawer.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                        int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    /** Shows the drawer indicator in place of the up arrow. */
    public void setIndicatorEnabled(boolean enabled) {
        setDrawerIndicatorEnabled(enabled);
    }
}
