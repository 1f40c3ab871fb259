/*
 * Describes one rules-engine function as its source text plus the type it returns. Instances are
 * made only through the Builder, obtained from Builder.func(), whose chained setters fill the
 * fields before build() copies them.
 */
package io.calvaza.android.rulesengine.engine.managers.funcs;

public class Function {

  private String func;
  private ReturnType returnType;

  private Function() {
  }

  private Function(Builder builder) {
    this.func = builder.func;
    this.returnType = builder.returnType;
  }

  public String getFunc() {
    return func;
  }

  public ReturnType getReturnType() {
    return returnType;
  }

  public enum ReturnType {
    BOOL,
    STRING,
    INT
  }

  /**
   * Both fields start as null. If more than one of the has* methods is called, the last call
   * decides the return type.
   */
  public static class Builder {

    private String func;
    private ReturnType returnType;

    private Builder() {
    }

	/**
	 * The only way to get a Builder, since its constructor is private.
	 */
	public static Builder func() {
		return new Builder();
	}

    public Function build() {
      return new Function(this);
    }

    public Builder hasBool() {
      this.returnType = ReturnType.BOOL;
      return this;
    }

    public Builder hasInt() {
      this.returnType = ReturnType.INT;
      return this;
    }

    public Builder hasString() {
      this.returnType = ReturnType.STRING;
      return this;
    }

    public Builder withFunc(String func) {
      this.func = func;
      return this;
    }
  }
}
