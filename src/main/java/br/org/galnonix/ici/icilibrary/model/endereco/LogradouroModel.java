package br.org.galnonix.ici.icilibrary.model.endereco;

/**
 * Logradouro devolvido pela consulta de CEP.
 */
public class LogradouroModel {
    public String tipoLogradouro;
    public String logradouro;
    public String bairro;
    public String cidade;
    public String uf;
    public String cep;
}
