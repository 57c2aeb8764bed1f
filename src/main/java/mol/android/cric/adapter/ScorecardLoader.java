/*
 * Loads one match's details off the UI thread, either from the local store through
 * MatchScoreUpdaterImpl or from the web service, whose JSON reply JsonParser fills into a new
 * MatchDetails. ScorecardType picks the summary or the full-scorecard variant from either source.
 * The constructor calls forceLoad, so loading starts as soon as the loader is built.
 * loadInBackground keeps its result in a field and returns it, and a failed remote fetch yields
 * null.
 */
package mol.android.cric.adapter;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.widget.ProgressBar;

import mol.android.cric.dao.MatchDetails;
import mol.android.cric.dao.MatchScoreUpdater;
import mol.android.cric.dao.MatchScoreUpdaterImpl;
import mol.android.net.HttpConstants;
import mol.android.net.HttpWebservice;
import mol.android.util.JsonParser;

public class ScorecardLoader extends AsyncTaskLoader<MatchDetails> {

    public enum ScorecardType {
        SUMMARY, FULLSCORECARD
    };

    private String matchId;
    private Context _context;
    private MatchDetails matchDetails;
    private ScorecardType loaderType;
    private JsonParser jsonParser;
    private boolean isLocalMatch;
    private ProgressBar progressBar;

    public ScorecardLoader(Context context, String argmatchId,
            boolean argIsLocalMatch, ScorecardType argLoaderType,
            ProgressBar argProgressBar) {
        super(context);
        _context = context;
        this.matchId = argmatchId;
        this.loaderType = argLoaderType;
        this.progressBar = argProgressBar;
        this.isLocalMatch = argIsLocalMatch;
        this.jsonParser = new JsonParser();
        // Starts the background load at construction instead of waiting for the loader manager to
        // call onStartLoading.
        this.forceLoad();
    }

    @Override
    public MatchDetails loadInBackground() {
        MatchScoreUpdater matchScoreUpdater = null;
        // The updater exists only for local matches and stays null for remote ones, so the close
        // below has to be guarded.
        if (isLocalMatch) {
            matchScoreUpdater = new MatchScoreUpdaterImpl(_context);
        }
        // The switch has no default, so the match source depends only on isLocalMatch while
        // loaderType picks the variant; a null loaderType makes the switch throw a
        // NullPointerException.
        switch (loaderType) {
        case SUMMARY:
            if (isLocalMatch) {
                matchDetails = matchScoreUpdater.getViewSummary(matchId);
            } else {
                matchDetails = getMatchDetailsFromCloud(true);
            }
            break;
        case FULLSCORECARD:
            if (isLocalMatch) {
                matchDetails = matchScoreUpdater.getFullMatchDetails(matchId);
            } else {
                matchDetails = getMatchDetailsFromCloud(false);
            }
            break;

        }
        // Closes the local store after the read; remote loads skip this because no updater was
        // created.
        if (matchScoreUpdater != null) {
            matchScoreUpdater.closeMatchDetails();
        }
        return matchDetails;

    }

    @Override
    public void onCanceled(MatchDetails data) {
        super.onCanceled(data);
    }

    @Override
    protected void onStartLoading() {

        super.onStartLoading();
    }

    @Override
    public boolean cancelLoad() {

        return super.cancelLoad();
    }

    @Override
    protected void onStopLoading() {

        super.onStopLoading();

    }

    @Override
    protected void onAbandon() {

        super.onAbandon();
    }

    @Override
    protected void onReset() {

        super.onReset();
    }

    /**
     * The summary endpoint is used when matchSummary is true, otherwise the full-match one. If the
     * request or the parsing throws, null is returned, so no partly filled match is shown.
     */
    private MatchDetails getMatchDetailsFromCloud(boolean matchSummary) {
        String jsonStr = null;
        MatchDetails matchDetails = null;
        try {
            HttpWebservice molHttp = new HttpWebservice(_context);
            HttpConstants.URLTOINVOKE urlToInvoke = HttpConstants.URLTOINVOKE.CRIC_GETMATCH;
            if (matchSummary) {
                urlToInvoke = HttpConstants.URLTOINVOKE.CRIC_GETMATCHSUMM;
            }
            jsonStr = molHttp.get(urlToInvoke, matchId, null);
            matchDetails = new MatchDetails();
            jsonParser.parseJsonToObject(jsonStr, matchDetails);
        } catch (Exception e) {
            matchDetails = null;
        }
        return matchDetails;

    }

}
