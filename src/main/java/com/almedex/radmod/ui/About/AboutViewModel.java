/*
 * Holds the full mod list and the favorites list, each read once from Application in the
 * constructor and stored in LiveData. An observer gets the list as soon as it starts observing,
 * and nothing here sets either list again.
 */
package com.almedex.radmod.ui.About;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.almedex.radmod.Application;
import com.almedex.radmod.models.MapData;

import java.util.List;

public class AboutViewModel extends ViewModel {

    private MutableLiveData<List<MapData>> mListData;
    private MutableLiveData<List<MapData>> mListDataFav;

    public AboutViewModel() {
        mListData = new MutableLiveData<>();
        mListData.setValue(Application.getData());

        mListDataFav = new MutableLiveData<>();
        mListDataFav.setValue(Application.getDataFav());
    }

    public LiveData<List<MapData>> getMapData() {
        return mListData;
    }
    public LiveData<List<MapData>> getMapDataFav(){return mListDataFav;}

}
