/*
 * Lists the names from the volumes string array. Tapping a row opens Pageindexs with that row's
 * position as "indexnum".
 */
package mnf.thecoderx.tafseeribkatteer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The volumes tab: a tap on a volume opens its chapter index.
 */
public class Tab1Fragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set in onActivityCreated, once the fragment's activity is available.
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.volumes)));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Positions are zero-based, so the third row sends indexnum 2.
		startActivity(new Intent(getActivity(), Pageindexs.class).putExtra("indexnum", position));
	}
}
