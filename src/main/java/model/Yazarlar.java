package model;

/** An author: the id that the articles are asked by, and the name. */
public class Yazarlar {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
