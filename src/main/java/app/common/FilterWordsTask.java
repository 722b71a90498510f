/*
 * Replaces the stored FilterWordsItem table with the given list on a background thread: delete
 * every row, save the list, then read the table back only to log its size. The callbacks on the UI
 * thread only log.
 */
package app.common;

import android.os.AsyncTask;

import com.velvavan.tec.model.data.base.FilterWordsItem;

import java.util.List;

import util.Logger;

import org.litepal.LitePal;

public final class FilterWordsTask extends AsyncTask<Integer, Integer, Integer> {
    public List<FilterWordsItem> filterWords;

    /**
     * The list must be non-null, since its size is read here.
     */
    public FilterWordsTask(List<FilterWordsItem> list) {
        Logger.info("UpdateFilterWordsAsyncTask", "UpdateFilterWordsAsyncTask...list size=" + list.size());
        this.filterWords = list;
    }

    @Override
    public final Integer doInBackground(Integer[] params) {
        Logger.info("UpdateFilterWordsAsyncTask", "doInBackground...start execute");
        // Deleting first leaves the table holding exactly the new list, with no earlier rows mixed
        // in.
        LitePal.deleteAll(FilterWordsItem.class, new String[0]);
        LitePal.saveAll(this.filterWords);
        List savedWords = LitePal.findAll(FilterWordsItem.class, new long[0]);
        if (savedWords != null && savedWords.size() > 0) {
            Logger.info("UpdateFilterWordsAsyncTask", "doInBackground...list size=" + savedWords.size());
        }
        Logger.info("UpdateFilterWordsAsyncTask", "doInBackground...end execute");
        // The task produces no result; onPostExecute only forwards it to super.
        return null;
    }

    @Override
    public final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        Logger.info("UpdateFilterWordsAsyncTask", "onPostExecute...");
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        Logger.info("UpdateFilterWordsAsyncTask", "onPostExecute...");
    }

    @Override
    public final void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
        Logger.info("UpdateFilterWordsAsyncTask", "onProgressUpdate...");
    }
}
