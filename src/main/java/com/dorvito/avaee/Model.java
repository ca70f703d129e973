/*
 * Holds one word entry whose fields the database fills by name; each getter returns its field as
 * stored, or null when the entry lacks it.
 */
package com.dorvito.avaee;

/**
 * One "Data" entry: a Guarani word, its Portuguese and the address of its image.
 */
public class Model {

    String guarani, portugues, image;

    /**
     * The database maps each entry onto a Model through this no-argument constructor.
     */
    public Model(){

    }

    public String getguarani() {
        return guarani;
    }

    public String getportugues() {
        return portugues;
    }

    public String getImage() {
        return image;
    }
}
