package br.org.galnonix.ici.icilibrary.ui.fragment;

/**
 * Fragmento que pode ser aba de um BaseFragmentMenu.
 */
public interface BaseFragmentMenuTab {

    /**
     * Lets a tab reach the BaseFragmentMenu that holds it.
     */
    BaseFragmentMenu getTabManager();

    void setTabManager(BaseFragmentMenu manager);
}
