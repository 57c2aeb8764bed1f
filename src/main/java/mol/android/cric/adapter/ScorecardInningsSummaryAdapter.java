/*
 * Binds an array of innings to list rows, filling each row with the team name, runs and overs of
 * the innings at that row's position.
 */
package mol.android.cric.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import mol.android.R;
import mol.android.cric.dao.InningsDetails;

/**
 * Class to display the Innings summary for the Match.
 *
 */
public class ScorecardInningsSummaryAdapter extends ArrayAdapter<InningsDetails> {

	Context _context;
	InningsDetails[] innings;
	public ScorecardInningsSummaryAdapter(Context context, int resource,
			InningsDetails[] objects) {
		
		super(context, resource, objects);
		_context = context;
		innings = objects;
	}

	/**
	 * A recycled row is reused as is, and only a missing row is inflated, against the list without
	 * attaching it, so text is overwritten on every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup){
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout)inflater.inflate(R.layout.activity_inningssummary, viewGroup, false);
        }
		
		TextView teamText= (TextView)convertView.findViewById(R.id.inningssummary_team);
		
		// Each row reads the innings at its own position in the array.
		teamText.setText(innings[position].getTeamName());
		
		TextView totalText= (TextView)convertView.findViewById(R.id.inningssummary_teamtotal);
		// Shows runs alone, without wickets, unlike the full scorecard's summary rows.
		totalText.setText(innings[position].getTotalRuns()+"");
		
		TextView oversText= (TextView)convertView.findViewById(R.id.inningssummary_teamovers);
		oversText.setText(innings[position].getTotalOvers()+"");
		return convertView;
	}
}
