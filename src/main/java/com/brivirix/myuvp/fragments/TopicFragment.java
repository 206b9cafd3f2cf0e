/*
 * Looks up a library topic by the integer id passed to newInstance and renders its HTML title and
 * content into the dialog's text views. The id travels in the fragment arguments, so it can still
 * be read when the framework recreates the fragment through the empty constructor.
 */
package com.brivirix.myuvp.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivirix.myuvp.R;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.N9Utilities;
import com.brivirix.myuvp.models.Topic;

/**
 * Shows one stored library topic, its title and its content, until closed.
 */
public class TopicFragment extends DialogFragment {

    private static final String PARAM_ID = "topic_id";

    /**
     * onCreateView reads the id back from these arguments, so the fragment must be created here
     * rather than through the constructor.
     */
    public static TopicFragment newInstance(int topicId) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_ID, topicId);
        fragment.setArguments(args);
        return fragment;
    }

    public TopicFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);

        // Titles and content arrive as HTML.
        Topic topic = DataHelper.getInstance().getLibraryTopicWithId(getArguments().getInt(PARAM_ID));
        // If no stored topic has this id, the layout keeps its own text and the close button still
        // works.
        if (topic != null) {
            ((TextView) view.findViewById(R.id.topic_title)).setText(N9Utilities.fromHtml(topic.getTitle().getRendered()));
            ((TextView) view.findViewById(R.id.topic_content)).setText(N9Utilities.fromHtml(topic.getContent().getRendered()));
        }

        view.findViewById(R.id.topic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }
}
