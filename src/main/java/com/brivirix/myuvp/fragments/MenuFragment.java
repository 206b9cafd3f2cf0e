/*
 * Builds the app's side menu. onCreateView inflates the layout, binds the version label and the
 * three link buttons through ButterKnife, and fills a RecyclerView with seven fixed rows through
 * MenuRecyclerAdapter, passing itself as the event listener. Row taps come back to
 * recyclerViewListClicked. That method either reports a section index to onSelectionListener or
 * opens a web or settings dialog on the activity's fragment manager. The host must assign
 * onSelectionListener before any section row is tapped, because it is called directly.
 */
package com.brivirix.myuvp.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.adapters.MenuRecyclerAdapter;
import com.brivirix.myuvp.enums.RowType;
import com.brivirix.myuvp.interfaces.OnSelectionListener;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements RecyclerEventListener {
    /**
     * Receives section indices 0 to 3 from recyclerViewListClicked. The fragment never sets it, so
     * it must be assigned from outside.
     */
    public OnSelectionListener onSelectionListener;

    @BindView(R.id.menu_version_label)
    TextView versionLabel;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, for example
     * after a configuration change.
     */
    public MenuFragment() {
    }

    public static MenuFragment newInstance(String param1, String param2) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Binding runs right after inflation so versionLabel is set before its text is assigned
        // below and the link buttons get their click handlers.
        ButterKnife.bind(this, view);

        RecyclerView recyclerView = view.findViewById(R.id.menu_recycler);
        // The list is fixed, so RecyclerView can skip measuring its own size again when the
        // adapter reports changes.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The divider follows the layout manager's orientation, vertical by default, so a line is
        // drawn between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The order of these rows defines the positions handled in recyclerViewListClicked, so
        // inserting or reordering a row means updating that switch. The dosage and immunization
        // rows carry the MenuIndent type and the rest carry Menu.
        List<MenuItem> listItems = new ArrayList<>();

        listItems.add(new MenuItem(getString(R.string.home), RowType.Menu.ordinal(), R.drawable.ic_home));
        listItems.add(new MenuItem(getString(R.string.health_library), RowType.Menu.ordinal(), R.drawable.ic_library));
        listItems.add(new MenuItem(getString(R.string.dosage_charts), RowType.MenuIndent.ordinal(),
                R.drawable.ic_dosage_white));
        listItems.add(new MenuItem(getString(R.string.immunization_schedule), RowType.MenuIndent.ordinal(),
                R.drawable.ic_immunization_white));
        listItems.add(new MenuItem(getString(R.string.my_doctor), RowType.Menu.ordinal(), R.drawable.ic_doctor_white));
        listItems.add(new MenuItem(getString(R.string.my_baby), RowType.Menu.ordinal(), R.drawable.ic_baby_white));
        listItems.add(new MenuItem(getString(R.string.settings), RowType.Menu.ordinal(), R.drawable.ic_settings_white));

        MenuRecyclerAdapter menuRecyclerAdapter = new MenuRecyclerAdapter(getContext(), this, listItems);
        recyclerView.setAdapter(menuRecyclerAdapter);

        // The label is a literal rather than a value read from package metadata, so it only
        // changes when edited here.
        versionLabel.setText("0.36(5)");

        return view;
    }

    /**
     * itemClicked and optionClicked do nothing here; menu taps are handled in
     * recyclerViewListClicked.
     */
    @Override
    public void itemClicked(Object object, int position) {

    }

    @Override
    public void optionClicked(Object object, int position) {

    }

    // Positions follow the order of the menu rows built in onCreateView
    @Override
    public void recyclerViewListClicked(View view, int position) {
        // Positions 0, 1, 4 and 5 map to section indices 0, 1, 2 and 3, skipping the two link
        // rows. For example, tapping the sixth row (position 5) sends 3. Positions 2 and 3 open
        // web pages, 6 opens settings, and any other position does nothing.
        switch (position) {
            case 0:
                onSelectionListener.onSelection(0);
                break;
            case 1:
                onSelectionListener.onSelection(1);
                break;
            case 2:
                showWebsite("https://www.clinic.example/health-topics/dosage-charts/");
                break;
            case 3:
                showWebsite("https://www.clinic.example/health-topics/infant-visit-sched/");
                break;
            case 4:
                onSelectionListener.onSelection(2);
                break;
            case 5:
                onSelectionListener.onSelection(3);
                break;
            case 6:
                showSettings();
                break;
        }
    }

    /**
     * Each of the three link handlers goes through showWebsite, so a tap while a web dialog is
     * already open is ignored.
     */
    @OnClick(R.id.menu_facebook)
    void facebookSelected() {
        showWebsite("https://www.facebook.com/exampleclinic/");
    }

    @OnClick(R.id.menu_instagram)
    void instagramSelected() {
        showWebsite("https://www.instagram.com/exampleclinic/");
    }

    @OnClick(R.id.menu_web)
    void webSelected() {
        showWebsite("https://www.clinic.example/");
    }

    /**
     * The "web" tag is looked up first so only one WebFragment is shown at a time. If one is
     * already attached, the call returns without loading the new url. show() adds the dialog under
     * that tag and commits the transaction.
     */
    private void showWebsite(String url) {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("web");
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            WebFragment webFragment = WebFragment.newInstance(url);
            webFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
            webFragment.show(fragmentTransaction, "web");
        }
    }

    /**
     * Uses the same one-at-a-time guard as showWebsite, under the "settings" tag.
     */
    private void showSettings() {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("settings");
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            SettingsFragment settingsFragment = new SettingsFragment();
            settingsFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
            settingsFragment.show(fragmentTransaction, "settings");
        }
    }
}
