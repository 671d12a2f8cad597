/*
 * Flattens an EnderecoModel into the string fields of a geocoding request, turning most missing
 * parts into empty strings so the request carries no nulls for them.
 */
package br.org.galnonix.ici.icilibrary.controller.client.request.google;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.model.endereco.BairroModel;
import br.org.galnonix.ici.icilibrary.model.endereco.EnderecoModel;

public class GoogleCoordenadaRequest implements Request {
    /**
     * pais is never set by the constructor, so it stays null unless a caller assigns it.
     */
    public String pais;
    public String uf;
    public String cidade;
    public String bairro;
    public String logradouro;
    public String numero;
    public String latitude;
    public String longitude;
    public String cep;


    public GoogleCoordenadaRequest(EnderecoModel endereco) {
        uf = endereco.Uf;
        cidade = endereco.Cidade;
        // Joins type and street with one space, so "Rua" and "A" give "Rua A", and a null street
        // with no type gives "".
        logradouro = (Util.temValor(endereco.TipoLogradouro) ? endereco.TipoLogradouro + " " : "") + (endereco.Logradouro != null ? endereco.Logradouro : "");
        numero = endereco.Numero != null ? endereco.Numero : "";
        BairroModel bairroModel = endereco.Bairro;
        bairro = bairroModel == null ? "" : bairroModel.Nome;
        latitude = endereco.Latitude == null ? "" : endereco.Latitude;
        longitude = endereco.Longitude == null ? "" : endereco.Longitude;
        // Unlike the other fields, a missing CEP stays null rather than "", so it is left out or
        // sent as null, depending on the serializer.
        cep =  Util.temValor(endereco.CEP) ? endereco.CEP : null;
    }

    @Override
    public String getClassName() {
        return null;
    }
}
