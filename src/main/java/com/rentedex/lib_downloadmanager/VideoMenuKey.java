/*
 * Three boolean switches, collect, save and share, for a video menu. Each defaults to false and is
 * public, and each is also exposed through a getter and setter.
 */
package com.rentedex.lib_downloadmanager;

public final class VideoMenuKey {
  public  boolean collect ;
  public  boolean save;
  public  boolean share;

  public final boolean getCollect() {
    return collect;
  }

  public final boolean getSave() {
    return save;
  }

  public final boolean getShare() {
    return share;
  }

  public final void setCollect(boolean collect) {
    this.collect = collect;
  }

  public final void setSave(boolean save) {
    this.save = save;
  }

  public final void setShare(boolean share) {
    this.share = share;
  }
}
