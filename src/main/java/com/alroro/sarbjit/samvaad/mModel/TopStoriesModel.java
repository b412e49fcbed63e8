package com.alroro.sarbjit.samvaad.mModel;

/**
 * A story of the plain feeds (Safety, Plants, Projects): ID, title, description, URL, likes,
 * comments and publish stamp, all inherited. It extends StoryTypeModel (and so is Serializable)
 * because ProjectPageAdaptar hands an ArrayList of these to TopStoriesActivity, which reads it as
 * an ArrayList of StoryTypeModel; its Type stays 0, a picture story, as the feeds never set it.
 */
public class TopStoriesModel extends StoryTypeModel {
}
