/*
 * Groups six lists of ClassifyBaseBean, each starting empty, behind plain getters and setters.
 * MyApplication keeps two instances, one for classifyAll and one for trendClassifyAll. It
 * implements Serializable, so it can go through Java serialization with its lists, as long as the
 * list elements are serializable too.
 */
package com.torleza.cloudpicture.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class ClassifyAllBean implements Serializable {
    /**
     * Every list starts empty, so the getters return non-null until a setter is given null.
     */
    private LinkedList<ClassifyBaseBean> sApp = new LinkedList<>();
    private LinkedList<ClassifyBaseBean> sFor = new LinkedList<>();
    private LinkedList<ClassifyBaseBean> sGen = new LinkedList<>();
    private LinkedList<ClassifyBaseBean> sPat = new LinkedList<>();
    private LinkedList<ClassifyBaseBean> sSea = new LinkedList<>();
    private LinkedList<ClassifyBaseBean> sTec = new LinkedList<>();
    /**
     * The getters return the stored list itself, not a copy, so a caller that adds to it changes
     * this object.
     */
    public LinkedList<ClassifyBaseBean> getsApp() {
        return sApp;
    }
    public LinkedList<ClassifyBaseBean> getsFor() {
        return sFor;
    }
    public LinkedList<ClassifyBaseBean> getsGen() {
        return sGen;
    }
    public LinkedList<ClassifyBaseBean> getsPat() {
        return sPat;
    }
    public LinkedList<ClassifyBaseBean> getsSea() {
        return sSea;
    }
    public LinkedList<ClassifyBaseBean> getsTec() {
        return sTec;
    }
    /**
     * The setters keep the given reference as is, with no copy and no null check.
     */
    public void setsApp(LinkedList<ClassifyBaseBean> sApp) {
        this.sApp = sApp;
    }
    public void setsFor(LinkedList<ClassifyBaseBean> sFor) {
        this.sFor = sFor;
    }
    public void setsGen(LinkedList<ClassifyBaseBean> sGen) {
        this.sGen = sGen;
    }
    public void setsPat(LinkedList<ClassifyBaseBean> sPat) {
        this.sPat = sPat;
    }
    public void setsSea(LinkedList<ClassifyBaseBean> sSea) {
        this.sSea = sSea;
    }
    public void setsTec(LinkedList<ClassifyBaseBean> sTec) {
        this.sTec = sTec;
    }




}
