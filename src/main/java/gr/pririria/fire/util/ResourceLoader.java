/*
 * Image registry: init(names, capacity, path) takes the map from image names to jar resources, and
 * loadImage(name) loads the named image from the jar on its first use and keeps it for later calls.
 */
package gr.pririria.fire.util;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ResourceLoader
{

	/**
	 * capacity sizes the cache; path is the jar folder the resources lie in, the root when null.
	 */
	public static void init(Hashtable names, int capacity, String path)
	{
		resources = names;
		images = new Hashtable(capacity);
		folder = (path == null) ? "/" : path;
	}

	/**
	 * Returns null, after printing why, when the name is unknown or its resource cannot be read.
	 */
	public static Image loadImage(String name)
	{
		Image image = (Image)images.get(name);
		if (image == null)
		{
			try
			{
				image = Image.createImage(folder + resources.get(name));
				images.put(name, image);
			} catch (IOException ex)
			{
				System.out.println("Image " + name + " not loaded: " + ex.getMessage());
			}
		}
		return image;
	}

	private static Hashtable	resources;
	private static Hashtable	images;
	private static String		folder;
}
