package com.gartevia.sdk.view.fragment.center

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by the center pages of one activity: the welfare child page's title. */
class CFCenterViewModel : ViewModel() {

    class TitleInfo(val showTitle: Boolean, val title: CharSequence)

    val welfareUpdateTitle = MutableLiveData<TitleInfo>()
}
