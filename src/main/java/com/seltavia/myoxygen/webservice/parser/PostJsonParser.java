/*
 * Turns JSON server replies into content objects: parsePosts reads a "posts" array with lowercase
 * keys into TechniqueInfo records marked as sent, and parseFilteredPosts reads one with
 * capitalized keys into Article entries, skipping or rewriting entries by list type. Both print a
 * JSONException and return the entries built before it, so a JSON error yields a shorter or empty
 * list.
 */
package com.seltavia.myoxygen.webservice.parser;

import android.util.Log;

import com.seltavia.myoxygen.constants.ListType;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.constants.SendResult;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.content.Article;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.util.DateUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostJsonParser {
	/**
	 * Counts the entries the last parseFilteredPosts call reached, deleted and skipped ones
	 * included; it is reset before parsing, so an unparsable reply leaves it at 0.
	 */
	public static int parsedCount;

	/**
	 * Each entry whose deleted field is not 1 becomes one TechniqueInfo, in array order. A missing
	 * key makes getString throw, which ends the loop for that entry and all later ones; a
	 * non-numeric number field throws NumberFormatException, which is not caught here.
	 */
	public static ArrayList<TechniqueInfo> parsePosts(String jsonData) {
		ArrayList<TechniqueInfo> posts = new ArrayList<TechniqueInfo>();
		TechniqueInfo post;
		JSONArray jArray;
		String s;
		JSONObject json;
		try {
			json = new JSONObject(jsonData);
			jArray = json.getJSONArray("posts");
			for (int i = 0; i < jArray.length(); i++) {
				json = jArray.getJSONObject(i);
				
				// Skip deleted records.
				if (Integer.parseInt(json.getString("deleted")) != 1) {
					post = new TechniqueInfo();
					
					// Get the profile record ID.
					s = json.getString("profileguid");
					// profileguid is stored in profileGuid. PostSyncTask treats profileGuid > 0 as a
					// post already on the server.
					if (s != null)
						post.setProfileGuid(Integer.parseInt(s));

					// Get the updated date.
					s = json.getString("updated");
					// The updated time is kept as epoch milliseconds in text form, which
					// PostSyncTask parses back.
					long updatedMillis = DateUtils.parseTimestamp(s, "yyyy-MM-dd HH:mm:ss");
					post.setUpdated(String.valueOf(updatedMillis));

					// Get the avoidance rating.
					s = json.getString("avoidance");
					if (s != null)
						post.setAvoidance(Integer.parseInt(s));

					// Get the anxiety rating.
					s = json.getString("worry");
					if (s != null)
						post.setWorry(Integer.parseInt(s));

					// Get the feelings rating.
					s = json.getString("thinking");
					if (s != null)
						post.setFeeling(Integer.parseInt(s));

					// Get the physical symptoms rating.
					s = json.getString("physical");
					if (s != null)
						post.setSensation(Integer.parseInt(s));

					// Get the label.
					s = json.getString("label");
					if (s != null) {
						// An empty label or the literal text "null" leaves the title unset; note
						// and reminder date below follow the same rule.
						if (s.length() > 0 && (!s.equals("null"))) {
							// These four labels only add an empty log line; the title is set the
							// same way.
							if (s.equals("doomsday") || s.equals("gloomy") || s.equals("Olympics") || s.equals("anxious things"))
								Log.i("Fount It", "");
							
							post.setTitle(s);
						}
					}
					
					// Get the note.
					s = json.getString("note");
					if (s != null) {
						if (s.length() > 0 && (!s.equals("null")))
							post.setNote(s);
					}
					
					// Get the reminder date.
					s = json.getString("reminderdate");
					if (s != null) {
						if (s.length() > 0 && (!s.equals("null")))
							post.setReminderDate(s);
					}

					// Set the upload state, assuming that everything downloaded
					// from the server is already on the server.
					post.setRequestState(PostState.STATE_SENT);

					// Assume this post has been sent to the server successfully.
					post.setResponseResult(SendResult.RESULT_SENT);

					posts.add(post);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return posts;
	}

	/**
	 * Entries with Deleted equal to 1 are skipped, and the most recent, my post and top rating
	 * lists also skip any entry with a TechniqueID. NumberFormatException is caught too, so a
	 * non-numeric id also ends parsing with the entries built so far.
	 */
	public static ArrayList<Article> parseFilteredPosts(String jsonData, ListType listType) {
		ArrayList<Article> posts = new ArrayList<Article>();
		JSONArray jArray;
		JSONObject json;
		try {
			parsedCount = 0;
			json = new JSONObject(jsonData);
			jArray = json.getJSONArray("posts");
			for (int i = 0; i < jArray.length(); i++) {
				parsedCount++;
				json = jArray.getJSONObject(i);
				int deleted = json.getInt("Deleted");
				if (deleted == 1)
					continue;
								
				String techniqueId = json.getString("TechniqueID");
				if (listType != null) { 
					if (listType.equals(ListType.TYPE_MOST_RECENT) || listType.equals(ListType.TYPE_MY_POST) || listType.equals(ListType.TYPE_TOP_RATING)) {
						// getString returns a JSON null as the text "null", so here and below both
						// checks mean the field is empty.
						if (techniqueId != null && (!"null".equals(techniqueId))) {
							continue;
						}
					}
				}
				
				String s = json.getString("ParentID");
				int pid = -1;
				if (s != null && (!"null".equals(s)))
					pid = Integer.parseInt(s);

				Article post = new Article();
				post.setParentId(pid);

				// The author name is kept as the article text, and an empty one becomes
				// "anonymous".
				s = json.getString("UserName");
				if (s == null || "null".equals(s)) {
					s = "anonymous";
				}
				post.setText(s);
				
				post.setPostId(Integer.parseInt(json.getString("PostID")));

				// Body becomes the title and PostDate the subtitle; self-help tool entries replace
				// both below.
				post.setTitle(json.getString("Body"));
				post.setSubtitle(json.getString("PostDate"));
				post.setModDate(json.getString("ModDate"));
				post.setDeleted(deleted);
				post.setSubject(json.getString("Subject"));

				// TechniqueID
				if (techniqueId != null && (!"null".equals(techniqueId))) {
					post.setTechniqueId(Integer.parseInt(techniqueId));
					if (listType != null && listType.equals(ListType.TYPE_SELFHELP_TOOLS)) {
						
						int toolId = post.getTechniqueId();
						// Only tool ids 80 through 114 inclusive are kept: 80 or 114 passes, while
						// 79 or 115 skips the entry. A kept entry shows the category title, the
						// tool title as text and ModDate as subtitle.
						if (toolId < 80 || toolId > 114)
							continue;
						
						ToolItem item = ItemCatalog.findItemById(post.getTechniqueId());
												
						SectionType type = ItemCatalog.buildItem(item).getCategory();
												
						Log.i("SAMJsonParser", "Menu Title: " + item.getTitle() + " Technique Id: " + post.getTechniqueId());
						if (type != null) {
							post.setTitle(type.getTitle());							
						}
						post.setText(item.getTitle());						
						post.setSubtitle(post.getModDate());
					}
				} else {
					// -1 marks an entry with no technique.
					post.setTechniqueId(-1);
				}
				
				// Flags
				s = json.getString("Flags");
				// Any non-empty Flags value marks the post flagged, whatever its content.
				if (s != null && (!"null".equals(s))) {
					post.setFlagged(true);
				} else {
					post.setFlagged(false);
				}
				
				// Tags
				s = json.getString("Tags");
				if (s != null && (!"null".equals(s))) {
					// Tags are split on commas without trimming, so "a, b" gives "a" and " b".
					post.setTags(s.split(","));
				} else {
					post.setTags(null);
				}
				
				// Rating
				s = json.getString("rating");
				// An empty rating, vote count or reply count becomes 0.
				if (s != null && (!"null".equals(s))) {
					post.setRating(Float.parseFloat(s));
				} else {
					post.setRating(0.0F);
				}
				
				// Number of votes
				s = json.getString("numvotes");
				if (s != null && (!"null".equals(s))) {
					post.setVoteCount(Integer.parseInt(s));
				} else {
					post.setVoteCount(0);
				}
				
				// replyCount
				s = json.getString("ReplyCount");
				if (s != null && (!"null".equals(s))) {
					post.setReplyCount(Integer.parseInt(s));
				} else {
					post.setReplyCount(0);
				}
				
				// An entry is added only after every field is read, so a failure midway drops it
				// and all later entries.
				posts.add(post);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return posts;
	}
}
