package com.eldanex.qiqi.ui.home;

/**
 * What the room grid and the category dialog ask of the Home tab (HomeTabFragment): open a
 * category's page and open the search.
 */
public interface HomeGridDelegate {
    void selectCategory(int category);

    void onSearchRequested();
}
