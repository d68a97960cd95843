/*
 * Shows a movie's text introduction. A description block lists alias, director and actor lines,
 * and each line is added only when its field is non-empty and ends with a newline. Below it the
 * full contents text is shown, prefixed with two tabs. The movie arrives through the fragment
 * arguments under the key "base", which instantiate writes and onViewCreated reads back.
 */
package com.tordevia.player.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevia.core.ui.base.fragment.FragmentBase;
import com.tordevia.core.utils.StringUtils;
import com.tordevia.player.R;
import com.tordevia.player.po.POMovie;

public class FragmentIntro extends FragmentBase {
    private POMovie movie;

    public static FragmentIntro instantiate(POMovie movie) {
        FragmentIntro fragment = new FragmentIntro();
        Bundle bundle = new Bundle();
        bundle.putSerializable("base", movie);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        movie = (POMovie) getArguments().getSerializable("base");
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(movie.alias)) {
            builder.append(getString(R.string.detail_alias, movie.alias));
            builder.append("\n");
        }
        if (!StringUtils.isEmpty(movie.director)) {
            builder.append(getString(R.string.detail_director, movie.director));
            builder.append("\n");
        }
        if (!StringUtils.isEmpty(movie.actor)) {
            // Catalog 20 labels the actor field with the actors string. Every other catalog labels
            // it with the author string.
            if (movie.catalog_id == 20) {
                builder.append(getString(R.string.detail_actors, movie.actor));
            } else {
                builder.append(getString(R.string.detail_author, movie.actor));
            }
            builder.append("\n");
        }
        ((TextView) view.findViewById(R.id.description)).setText(builder.toString());
        ((TextView) view.findViewById(R.id.contents)).setText("\t\t" + movie.contents);
    }
}
