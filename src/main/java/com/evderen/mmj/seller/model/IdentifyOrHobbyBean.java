package com.evderen.mmj.seller.model;

/**
 * One identity or hobby tag (id and name). Equal by id and name, so list lookups match copies.
 */
public class IdentifyOrHobbyBean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		IdentifyOrHobbyBean other = (IdentifyOrHobbyBean) o;
		return (id == null ? other.id == null : id.equals(other.id)) && (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		return 31 * (id == null ? 0 : id.hashCode()) + (name == null ? 0 : name.hashCode());
	}
}
