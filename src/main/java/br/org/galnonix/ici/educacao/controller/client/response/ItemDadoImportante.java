/*
 * Pairs an int code with a name; toString returns only NomeItem, so anything that renders the
 * object as text shows the name.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class ItemDadoImportante
{
    public int CodigoItem;
    public String NomeItem;

    public ItemDadoImportante(int codigoItem, String nomeItem)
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
