// Stand-in for the platform's Dependency: a product that another product depends on.
package com.quatator.product;

public class Dependency {

	private Product dependentProduct;

	Dependency() {
	}

	/** @return the product depended on */
	public Product getDependentProduct() {
		return dependentProduct;
	}

	public void setDependentProduct(Product dependentProduct) {
		this.dependentProduct = dependentProduct;
	}
}
