/*
 * Holds a titled entry that is a link, two text parts, or a pair of wiki texts, depending on which
 * constructor builds it.
 */
package com.renrenix.youtubevideoorganizer.util;

public class Lyric {

    public String part1 = "";
    public String part2 = "";
    public String title = "";
    public boolean errata = false;
    public String url = "";
    public String wiki_en = "";
    public String wiki_es = "";
    /**
     * Package-private; only the two wiki constructors set it.
     */
    boolean wiki = false;


    /**
     * The link form is the only one that sets errata.
     */
    public Lyric(String title, String url) {
        this.title = title;
        this.url = url;
        errata = true;
    }

    public Lyric(String title, String part1, String part2) {
        this.part1 = part1;
        this.part2 = part2;
        this.title = title;
    }


    /**
     * Sets both the text parts and the wiki pair.
     */
    public Lyric(String title, String wiki_en, String wiki_es, String part1, String part2) {
        this.part1 = part1;
        this.part2 = part2;

        this.wiki_en = wiki_en;
        this.wiki_es = wiki_es;
        this.title = title;
        wiki = true;
    }

    public Lyric(String title, String wiki_en, String wiki_es, boolean wiki) {
        this.title = title;
        this.wiki_en = wiki_en;
        this.wiki_es = wiki_es;
        this.wiki = true;
    }

}
