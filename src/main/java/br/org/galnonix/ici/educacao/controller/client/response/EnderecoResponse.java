/*
 * Holds one address record with coordinates; latitude and longitude are Strings, so any numeric
 * use needs parsing first.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class EnderecoResponse
{
    public int id;
    public String logradouro;
    public String tipoLogradouro;
    public String bairro;
    public String cep;
    public String cidade;
    public String uf;
    public String latitude;
    public String longitude;
    public String regional;
    public String complemento;
    public String numero;
}
