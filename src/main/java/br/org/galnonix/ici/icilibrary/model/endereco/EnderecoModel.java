/*
 * Holds one address as public text fields, filled from a CEP lookup result, a device Location or a
 * geocoder Address. It can turn that address back into a map coordinate or a one-line text. Each
 * constructor fills only the fields its source has and leaves the rest null, and getCoordenada and
 * both toString methods check for that before using them.
 */
package br.org.galnonix.ici.icilibrary.model.endereco;

import android.location.Address;
import android.location.Location;

import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.android.gms.maps.model.LatLng;

/**
 * Endereço com coordenadas em texto; vai como JSON em Bundles.
 */
public class EnderecoModel {
    public String Uf;
    public String Cidade;
    public String TipoLogradouro;
    public String Logradouro;
    public String Numero;
    public BairroModel Bairro;
    public String Latitude;
    public String Longitude;
    public String CEP;

    public EnderecoModel() {
    }

    public EnderecoModel(LogradouroModel logradouro) {
        Uf = logradouro.uf;
        Cidade = logradouro.cidade;
        TipoLogradouro = logradouro.tipoLogradouro;
        Logradouro = logradouro.logradouro;
        // The neighbourhood is built from the lookup's bairro plus the same uf and cidade, so
        // Bairro is never null after this constructor, even when bairro is.
        Bairro = new BairroModel(logradouro.bairro, logradouro.uf, logradouro.cidade);
        CEP = logradouro.cep;
    }

    /**
     * Only the coordinates are set, as text from String.valueOf; getCoordenada parses them back
     * into doubles.
     */
    public EnderecoModel(Location location) {
        Latitude = String.valueOf(location.getLatitude());
        Longitude = String.valueOf(location.getLongitude());
    }

    public EnderecoModel(Address address) {
        Uf = address.getAdminArea();
        // When the geocoder gives no locality, the sub-admin area stands in for the city.
        Cidade = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        Logradouro = address.getThoroughfare();
        Numero = address.getSubThoroughfare();
        Bairro = new BairroModel(address.getSubLocality(), Uf, Cidade);
        CEP = address.getPostalCode();
        // Coordinates are copied only when the Address has both of them; otherwise they stay null
        // and getCoordenada returns null.
        if (address.hasLatitude() && address.hasLongitude()) {
            Latitude = String.valueOf(address.getLatitude());
            Longitude = String.valueOf(address.getLongitude());
        }
    }

    /**
     * Null quando não há coordenada.
     */
    public LatLng getCoordenada() {
        if (!Util.temValor(Latitude) || !Util.temValor(Longitude))
            return null;
        return new LatLng(Double.parseDouble(Latitude), Double.parseDouble(Longitude));
    }

    /**
     * Ex.: "Rua XV de Novembro, 100".
     */
    public String toStringShort() {
        // A blank type adds nothing, and a null Logradouro adds an empty string rather than
        // "null".
        String texto = (Util.temValor(TipoLogradouro) ? TipoLogradouro + " " : "") + (Logradouro != null ? Logradouro : "");
        if (Util.temValor(Numero))
            texto += ", " + Numero;
        return texto;
    }

    /**
     * Ex.: "Rua XV de Novembro, 100 - Centro, Curitiba - PR".
     */
    public String toStringFull() {
        String texto = toStringShort();
        // Each part is appended only when it has non-blank text. For example, an address with only
        // Cidade "Curitiba" and Uf "PR" gives ", Curitiba - PR".
        if (Bairro != null && Util.temValor(Bairro.Nome))
            texto += " - " + Bairro.Nome;
        if (Util.temValor(Cidade))
            texto += ", " + Cidade;
        if (Util.temValor(Uf))
            texto += " - " + Uf;
        return texto;
    }
}
