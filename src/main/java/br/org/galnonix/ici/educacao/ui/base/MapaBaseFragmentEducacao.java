/*
 * The constructor sets the license code field inherited from MapaBaseFragment.
 */
package br.org.galnonix.ici.educacao.ui.base;

import br.org.galnonix.ici.icilibrary.ui.fragment.MapaBaseFragment;

public abstract class MapaBaseFragmentEducacao extends MapaBaseFragment {

    public MapaBaseFragmentEducacao(){
        codigoLicenca = "YOUR_LICENSE_CODE";
    }
}
