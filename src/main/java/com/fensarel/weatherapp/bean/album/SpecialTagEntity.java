/*
 * Serializable value object that holds an int id, a tag string and an int star count. Equality and
 * hashing both use all three fields, so equal entities always hash alike and can be used as set
 * members or map keys.
 */
package com.fensarel.weatherapp.bean.album;

import java.io.Serializable;

public class SpecialTagEntity implements Serializable {
  private int id;
  private String tag;
  private int star;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The check compares exact classes rather than using instanceof, so an instance of a subclass
    // never equals a SpecialTagEntity.
    if (o == null || SpecialTagEntity.class != o.getClass()) {
      return false;
    }

    SpecialTagEntity that = (SpecialTagEntity) o;

    if (id != that.id) {
      return false;
    }
    if (star != that.star) {
      return false;
    }
    return tag != null ? tag.equals(that.tag) : that.tag == null;
  }

  public int getId() {
    return id;
  }

  public int getStar() {
    return star;
  }

  public String getTag() {
    return tag;
  }

  @Override
  public int hashCode() {
    int result = id;
    result = 31 * result + (tag != null ? tag.hashCode() : 0);
    result = 31 * result + star;
    return result;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setStar(int star) {
    this.star = star;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }
}
