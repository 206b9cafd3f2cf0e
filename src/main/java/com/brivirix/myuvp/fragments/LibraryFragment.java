/*
 * Shows the stored library topics in a list grouped under first-letter headers, filters it as the
 * user types, and refreshes it from the web API on a swipe. newInstance stores an optional
 * starting query that onCreateView submits after building the list. The topic list object is
 * shared with the section header callback and is updated in place after a refresh. Tapping a topic
 * opens it in a TopicFragment dialog.
 */
package com.brivirix.myuvp.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.adapters.LibraryRecyclerAdapter;
import com.brivirix.myuvp.helpers.APIHelper;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.RecyclerSectionItemDecoration;
import com.brivirix.myuvp.interfaces.ApiEndpointsInterface;
import com.brivirix.myuvp.interfaces.RecyclerEventListener;
import com.brivirix.myuvp.models.Topic;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryFragment extends Fragment implements RecyclerEventListener
{
    /**
     * Argument key for the starting search query.
     */
    private static String PARAM_SEARCH = "library_search";

    @BindView(R.id.library_search_field) SearchView librarySearch;
    LibraryRecyclerAdapter adapter;
    /**
     * The section callback captures this same list object, so a refresh must clear and refill it
     * rather than assign a new list.
     */
    List<Topic> libraryTopics;
    /**
     * The swipe handler starts the refresh, and both API callbacks turn the spinner off.
     */
    private SwipeRefreshLayout refreshLayout;

    public LibraryFragment()
    {
        // Required empty public constructor
    }

    public static LibraryFragment newInstance(String searchQuery)
    {
        LibraryFragment fragment = new LibraryFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_SEARCH, searchQuery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.fragment_library, container, false);
        ButterKnife.bind(this, v);

        refreshLayout = v.findViewById(R.id.library_swipe_refresh);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override public void onRefresh()
            {
                refreshLibraryTopics();
            }
        });

        // Recycler
        RecyclerView libraryRecycler = v.findViewById(R.id.library_recycler);
        libraryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The section headers assume topics arrive in title order, so entries with the same first
        // letter sit next to each other.
        libraryTopics = DataHelper.getInstance().getLibraryTopics();
        RecyclerSectionItemDecoration sectionItemDecoration = new RecyclerSectionItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.section_header_height),
                true, getSectionCallback(libraryTopics));
        libraryRecycler.addItemDecoration(sectionItemDecoration);
        adapter = new LibraryRecyclerAdapter(getLayoutInflater(), libraryTopics, R.layout.row_single, this);
        libraryRecycler.setAdapter(adapter);

        // Search
        librarySearch = v.findViewById(R.id.library_search_field);
        librarySearch.setFocusable(false);
        librarySearch.setIconified(false);
        librarySearch.setIconifiedByDefault(false);
        librarySearch.requestFocusFromTouch();
        librarySearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override public void onFocusChange(View v, boolean hasFocus)
            {

            }
        });
        librarySearch.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override public boolean onQueryTextSubmit(String query)
            {
                // Both submitting and typing filter the adapter, so the list narrows with every
                // keystroke.
                adapter.getFilter().filter(query);
                return false;
            }
            @Override public boolean onQueryTextChange(String newText)
            {
                adapter.getFilter().filter(newText);
                return false;
            }
        });

        librarySearch.clearFocus();
        int id = librarySearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View plateView = librarySearch.findViewById(id);
        if (plateView!=null) plateView.setBackgroundColor(Color.TRANSPARENT);

        // setQuery with submit true triggers onQueryTextSubmit, so a query passed to newInstance
        // filters the list at once.
        String searchQuery = getArguments().getString(PARAM_SEARCH);
        if(searchQuery != null)
        {
            librarySearch.setQuery(searchQuery, true);
        }
        else
        {
            librarySearch.setQuery("", false);
            librarySearch.clearFocus();
        }

        return v;
    }

    @Override public void itemClicked(Object item, int position)
    {
        showTopicView((Topic) item);
    }

    @Override public void optionClicked(Object item, int position)
    {

    }
    @Override public void recyclerViewListClicked(View v, int position)
    {

    }

    private void refreshLibraryTopics()
    {
        // Fetches asynchronously; on success the body is saved first, then re-read from DataHelper
        // so the list shows what was stored.
        ApiEndpointsInterface apiInterface = APIHelper.getInstance().getRetrofit().create(ApiEndpointsInterface.class);
        Call<List<Topic>> call = apiInterface.getLibraryTopics();
        call.enqueue(new Callback<List<Topic>>()
        {
            @Override public void onResponse(Call<List<Topic>> call, Response<List<Topic>> response)
            {
                DataHelper.getInstance().saveLibraryTopics(response.body());

                // Reload the saved topics after a short delay
                new Handler().postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        // Refills the shared list in place and notifies the adapter, so the
                        // adapter and the header callback see the new topics.
                        libraryTopics.clear();
                        libraryTopics.addAll(DataHelper.getInstance().getLibraryTopics());
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }

            // On failure only the spinner stops; the list keeps its current topics.
            @Override public void onFailure(Call<List<Topic>> call, Throwable t)
            {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Each topic's rendered title must have at least one character, because headers use charAt(0)
     * and subSequence(0, 1).
     */
    private RecyclerSectionItemDecoration.SectionCallback getSectionCallback(final List<Topic> topics)
    {
        return new RecyclerSectionItemDecoration.SectionCallback()
        {
            @Override public boolean isSection(int position)
            {
                // A header starts at position 0 and wherever the first letter changes: for
                // "Asthma", "Allergies", "Bites", headers fall at positions 0 and 2.
                return position == 0
                        || topics.get(position).getTitle().getRendered().charAt(0)
                        != topics.get(position-1).getTitle().getRendered().charAt(0);
            }

            @Override public CharSequence getSectionHeader(int position)
            {
                return topics.get(position).getTitle().getRendered().subSequence(0, 1);
            }
        };
    }

    private void showTopicView(Topic topic)
    {
        // The "topic" tag check keeps a second dialog from opening while one is already showing.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("topic");
        if(fragment == null)
        {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            TopicFragment topicFragment = TopicFragment.newInstance(topic.getId());
            topicFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme);
            topicFragment.show(fragmentTransaction, "topic");
        }
    }

}
