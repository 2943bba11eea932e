package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompatActivity whose screens set their own Toolbar.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
