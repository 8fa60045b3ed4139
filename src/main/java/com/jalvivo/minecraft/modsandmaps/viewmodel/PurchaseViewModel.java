package com.jalvivo.minecraft.modsandmaps.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;

/**
 * Holds whether one item is bought, and buys it with coins.
 */
public class PurchaseViewModel extends AndroidViewModel {

    private final JsonItemContent mItem;
    private final MutableLiveData<Boolean> mPremiumLiveData = new MutableLiveData<>();

    public PurchaseViewModel(Application application, JsonItemContent item) {
        super(application);
        mItem = item;
        mPremiumLiveData.setValue(PurchaseManager.isItemBought(mItem.getJsonObject()));
    }

    public LiveData<Boolean> getPremiumLiveData() {
        return mPremiumLiveData;
    }

    /**
     * True when the coin balance covers the item's price.
     */
    public boolean requestBuy() {
        return PurchaseManager.getCoins() >= mItem.getPrice();
    }

    /**
     * Records the item as bought and spends its price; premium turns true only if that succeeded.
     */
    public void buyItem() {
        if (PurchaseManager.onItemsBought(mItem)) {
            mPremiumLiveData.setValue(true);
        }
    }

    public static class PurchaseViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application mApplication;
        private final JsonItemContent mItem;

        public PurchaseViewModelFactory(Application application, JsonItemContent item) {
            mApplication = application;
            mItem = item;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new PurchaseViewModel(mApplication, mItem);
        }
    }
}
