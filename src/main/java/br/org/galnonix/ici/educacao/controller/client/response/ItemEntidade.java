/*
 * Has the same shape as ItemDadoImportante but uses a String code; toString returns NomeItem, so
 * text displays show the name and not the code.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class ItemEntidade
{
    public String CodigoItem;
    public String NomeItem;

    public ItemEntidade(String codigoItem, String nomeItem)
    {
        CodigoItem = codigoItem;
        NomeItem = nomeItem;
    }

    @Override
    public String toString()
    {
        return NomeItem;
    }
}
