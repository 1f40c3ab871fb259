/*
 * Pairs a result value with a hasData flag, and bases equality, hash code and string form on both
 * fields.
 */
package es.zaltaren.sdk.internal;

import java.util.Objects;

public final class DBResponse<T> {
  public final T data;
  public boolean hasData;

  public DBResponse(T data, boolean hasData) {
    this.data = data;
    this.hasData = hasData;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DBResponse)) return false;

    DBResponse<?> that = (DBResponse<?>) o;

    if (!Objects.equals(data, that.data)) return false;
    return hasData == that.hasData;
  }

  @Override
  public int hashCode() {
    // Null data hashes as 0, so a null-data response hashes to 0 when hasData is false and to 1
    // when it is true.
    int result = data == null ? 0 : data.hashCode();
    result = 31 * result + (hasData ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DBResponse(data=" + data + ", hasData=" + hasData + ")";
  }
}
