/*
 * Base for app screens. setContentView wraps the given layout in a shared frame with a toolbar, a
 * navigation drawer holding a module menu, a progress overlay and a share button, then binds and
 * initializes those views. The menu lists modules from ModuleContainer. A tap opens the module's
 * activity and broadcasts ACTION_FINISH, or for loyaltysystem and clicktocall shows the share
 * dialog or starts a call. Calling, sharing and the token all read the current user from
 * UserManager.
 */
package com.talrafen.restaurant.base;

import android.Manifest;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.moanalitics.MoAnalytics;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.auth.AuthActivity;
import com.talrafen.restaurant.auth.rest.AuthModuleData;
import com.talrafen.restaurant.main.MainActivity;
import com.talrafen.restaurant.main.ModuleContainer;
import com.talrafen.restaurant.main.ModuleResources;
import com.talrafen.restaurant.navigation_menu.NavigationMenuAdapter;
import com.talrafen.restaurant.navigation_menu.NavigationMenuListener;
import com.talrafen.restaurant.navigation_menu.ShareAppDialog;
import com.talrafen.restaurant.share.ShareActivity;

import java.util.List;
import java.util.regex.Pattern;

import retrofit.RestAdapter;

/**
 * A base activity with the toolbar, navigation drawer and progress bar shared by app activities.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, NavigationMenuListener {

  protected RestAdapter mRestAdapt;

  /**
   * Broadcast sent after a module screen is opened; a FinishReceiver finishes its activity when it
   * gets this action.
   */
  protected static final String ACTION_FINISH = "com.talrafen.restaurant.navigation_menu.BaseActivity.ACTION_FINISH";

  /**
   * Optional leading plus, then at least four digits, checked after spaces are removed: +7 495 12
   * becomes +749512 and passes, while 12-34 fails.
   */
  protected static final String PHONE_NUMBER_REGEX = "^\\+?[0-9]{4,}$";
  protected static final String PHONE_KEY = "Phone";


  @BindView(R.id.rv_nav_menu)
  RecyclerView rvNavMenu;

  @BindView(R.id.nav_view)
  NavigationView navigationView;

  @BindView(R.id.drawer_layout)
  DrawerLayout drawer;

  @BindView(R.id.activity_content)
  FrameLayout activityContent;

  @BindView(R.id.toolbar_layout)
  AppBarLayout appBarLayout;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;

  @BindView(R.id.progress_bar)
  ProgressBar progressBar;

  @BindView(R.id.progress_bar_container)
  FrameLayout progressBarContainer;

  @BindView(R.id.btn_share_app_frame)
  FrameLayout btnShareAppFrame;

  /**
   * Request code for the CALL_PHONE permission request made in tryToCall.
   */
  protected static final int CALL_PERMISSION_CODE = 101;
  protected static final int CODE_REQUEST_READ_PHONE = 111;

  private NavigationMenuAdapter adapter;

  @Override
  public void setContentView(int layoutResID) {

    // The error layout is set bare: no binding or init runs, so drawer and the other bound views
    // stay null.
    if (layoutResID == R.layout.net_error_layout) {
      super.setContentView(layoutResID);
    } else {
      View fullView = getLayoutInflater().inflate(R.layout.activity_base, null);
      // Looked up by hand because ButterKnife binding happens only after the frame is set on the
      // window.
      activityContent = fullView.findViewById(R.id.activity_content);

      // With attachToRoot true, inflate returns activityContent itself, so the padding below lands
      // on the content frame.
      View inflatedView = getLayoutInflater().inflate(layoutResID, activityContent, true);

      TypedValue tv = new TypedValue();
      // Top padding equals the theme's action bar height in pixels, or 0 if the attribute is
      // absent. For example, 56dp on a density 3 screen gives 168 px.
      int paddingTopSize = 0;
      if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
        paddingTopSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
      }

      inflatedView.setPadding(0, paddingTopSize, 0, 0);

      super.setContentView(fullView);
      // Binding needs the frame to be in the window already, so it follows super.setContentView.
      ButterKnife.bind(this);


      init();
    }
  }

  private void init() {
    // Runs first because it installs the toolbar as the action bar that the drawer toggle in
    // initDrawerLayout attaches to.
    initToolbar();
    initDrawerLayout();
    initProgressBar();
    initNavigationMenu();
    initShareAppButton();
  }

  private void initShareAppButton() {
    btnShareAppFrame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        tryToShare();
      }
    });
  }

  private void initToolbar() {
    setSupportActionBar(toolbar);

    // Colour the status bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Status bar colouring needs API 21; the translucent flag is cleared so the solid colour
      // shows.
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    navigationView.setNavigationItemSelectedListener(this);

    // Non-null because setSupportActionBar ran just above.
    ActionBar actionBar = getSupportActionBar();
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDefaultDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);

  }

  private void initDrawerLayout() {
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this,
        drawer,
        toolbar,
        R.string.navigation_drawer_open,
        R.string.navigation_drawer_close
    );

    drawer.setDrawerListener(toggle);
    // Sets the toggle icon to match whether the drawer is currently open or closed.
    toggle.syncState();
  }

  private void initProgressBar() {
    // MULTIPLY tints the spinner drawable with the configured colour.
    progressBar.getIndeterminateDrawable().setColorFilter(
        getResources().getColor(R.color.base_progress_bar_color),
        PorterDuff.Mode.MULTIPLY
    );
  }

  private void initNavigationMenu() {
    adapter = new NavigationMenuAdapter();
    adapter.setListener(this);

    rvNavMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    rvNavMenu.setItemAnimator(new DefaultItemAnimator());
    rvNavMenu.setAdapter(adapter);

    populateNavigationMenu();
  }

  /**
   * Public so a screen can refresh the menu; a null module list keeps the current items.
   */
  public void populateNavigationMenu() {
    List<ModuleResources> modules = ModuleContainer.getModules();
    if (modules != null) {
      adapter.setItems(modules);
    }
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // NavigationView items are not handled here; navigation goes through rvNavMenu instead.
    return false;
  }

  @Override
  public void onNavMenuItemClick(View v, ModuleResources moduleResources) {
    // Check if this module is Loyalty System and user is not authorized
    if ( moduleResources.getProgramName().equals("loyaltysystem") && !UserManager.getInstance().getUser().isUserAuthorized()){
      // The loyalty module is gated: an unauthorized user gets the share dialog instead of the
      // screen.
      ShareAppDialog dlg = new ShareAppDialog();
      dlg.createDialog(this);
    }else if (moduleResources.getProgramName().equals("clicktocall")) {
      tryToCall();
    }else{
      // Other modules open their activity with the button label as the activity_name extra.
      // ACTION_FINISH is then broadcast for the receivers to close their activities.
      Intent intent = new Intent(v.getContext(), moduleResources.getActivityClass());
      intent.putExtra("activity_name", moduleResources.getButtonLabel());
      startActivity(intent);
      sendBroadcast(new Intent(ACTION_FINISH));
    }
  }

  @Override
  public void onBackPressed() {
    // A null drawer means the bare error layout is showing, so back simply finishes.
    if (drawer == null) {
      super.finish();
    } else if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawers();
    } else {
      FragmentManager fragmentManager = getFragmentManager();
      // Back first closes the drawer, then pops the framework fragment back stack, and finishes
      // only when that stack is empty.
      if (fragmentManager.getBackStackEntryCount() > 0) {
        fragmentManager.popBackStack();
      } else {
        super.finish();
      }
    }
  }

  public void tryToCall() {
    // Before API 23 the permission is granted at install, so the call goes ahead directly.
    // Otherwise a missing grant triggers a request, and this method returns without calling.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      makeCall();
    } else {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(
            this,
            new String[]{Manifest.permission.CALL_PHONE},
            CALL_PERMISSION_CODE
        );
      } else {
        makeCall();
      }
    }
  }

  public void tryToShare() {
    String shareUrl = UserManager.getInstance().getUser().getBonusData().getShareUrl();

    if (UserManager.getInstance().getUser().isUserAuthorized()) {
      // An authorized user with a loyalty module gets ShareActivity with the URL. Without that
      // module, the system chooser opens directly and a ShareEvent is logged.
      if (MainActivity.hasLoyaltyModule()) {
        Intent shareActivityIntent = new Intent(this, ShareActivity.class);
        shareActivityIntent.putExtra(ShareActivity.INTENT_KEY_SHARE_URL_STRING, shareUrl);
        startActivity(shareActivityIntent);
      } else {
        shareWithourAdditionalScreen();
        MoAnalytics.sendEvent("ShareEvent");
      }
    } else {
      ShareAppDialog dlg = new ShareAppDialog();
      dlg.createDialog(this);
    }
  }

  private void shareWithourAdditionalScreen() {
    Toast.makeText(getApplicationContext(), getResources().getString(R.string.opening), Toast.LENGTH_SHORT).show();
    // The subject is the share URL, a space and the app name; the body is the URL alone.
    String extraSubject = UserManager.getInstance().getUser().getBonusData().getShareUrl() + " " + getResources().getString(R.string.app_name);

    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, extraSubject);
    sendIntent.putExtra(Intent.EXTRA_TEXT, UserManager.getInstance().getUser().getBonusData().getShareUrl());
    sendIntent.setType("text/plain");
    startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.text_for_sharing_app)));
  }

  public void makeCall() {
    String number = UserManager.getInstance().getUser().getFastCallNumber();
    // A null or empty fast call number does nothing and shows no message.
    if (number != null && !number.isEmpty()) {
      MoAnalytics.viewPage("clicktocall");
      dial(number);
    }
  }

  private void dial(String number) {
    // Only spaces are removed, so dashes or brackets make the pattern reject the number.
    String digits = number.replace(" ","");

    if (!Pattern.compile(PHONE_NUMBER_REGEX).matcher(digits).matches()) {
      Toast.makeText(this, getString(R.string.fast_call_number_format_error), Toast.LENGTH_SHORT).show();
      return;
    }

    Intent call = new Intent(Intent.ACTION_DIAL);
    call.setData(Uri.parse(String.format("tel:%s", digits)));

    // The dialer intent is started only when CALL_PHONE is granted; otherwise the method returns
    // silently.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    startActivity(call);
  }

  /**
   * what_for is set in both branches, while reg_fields is added only when moduleData is non-null.
   * Request code 101 equals CALL_PERMISSION_CODE, but activity results and permission results
   * arrive through separate callbacks.
   */
  private void forwardToRegistrationActivity(AuthModuleData moduleData, String whatFor) {
    Intent intent = new Intent(this, AuthActivity.class);

    if (moduleData == null) {
      // whatFor travels as the "what_for" string extra. The result comes back with request
      // code 101.
      intent.putExtra("what_for", whatFor);
    } else {
      intent.putExtra("reg_fields", moduleData.getFields());
      intent.putExtra("what_for", whatFor);
    }

    startActivityForResult(intent, 101);
  }

  /////Common methods
  public String getToken() {
    // Follows the user from UserManager to its auth data, so each link in the chain must be
    // non-null.
    return UserManager.getInstance().getUser().getAuthData().getUserToken();
  }

  public void setToolbarTitle(String name) {
    // A null name leaves the current title in place.
    if (name != null) {
      toolbarTitle.setText(name);
    }
  }

  public void showProgressBar(boolean showProgress) {
    // While loading, the overlay container is visible and the content frame is disabled.
    // Afterwards the overlay is GONE and the frame is enabled again.
    boolean contentEnable = !showProgress;
    int progressVisibility = showProgress ? View.VISIBLE : View.GONE;
    progressBarContainer.setVisibility(progressVisibility);
    activityContent.setEnabled(contentEnable);
  }

  public void showToolbar(boolean isVisible) {
    if (isVisible) {
      appBarLayout.setVisibility(View.VISIBLE);
    } else {
      appBarLayout.setVisibility(View.GONE);
    }
  }

  //BROADCAST
  public class FinishReceiver extends BroadcastReceiver {

    /**
     * The activity this receiver finishes, supplied by whoever creates the receiver.
     */
    private AppCompatActivity activityToFinish;

    public FinishReceiver(AppCompatActivity activityToFinish) {
      this.activityToFinish = activityToFinish;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

      // Only ACTION_FINISH finishes the held activity; any other action is ignored.
      if (intent.getAction().equals(ACTION_FINISH)) {
        activityToFinish.finish();
      }
    }
  }
}
