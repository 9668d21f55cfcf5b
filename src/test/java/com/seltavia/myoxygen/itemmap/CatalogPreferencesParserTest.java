/*
 * Checks ItemCatalog's section listings and the two PostJsonParser entry points against small
 * hand-written JSON. parsePosts turns profile posts into records. parseFilteredPosts turns forum
 * posts into articles for a given list type. The post helper builds one forum post object with the
 * fields the parser reads, so each case differs only in id, deletion flag, technique, parent, user
 * name and flags.
 */
package com.seltavia.myoxygen.itemmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.constants.MenuType;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.content.Article;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.constants.ListType;
import com.seltavia.myoxygen.webservice.parser.PostJsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rules of the catalogue and the JSON parser that every screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogPreferencesParserTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void sectionsListTheirItemsInOrderAndRouteByMenuType() {
		// Items come back in catalogue order: the first is a text-only page, the second a tool.
		List<Exercise> info = ItemCatalog.getItemsForSection(SectionType.TYPE_INFORMATION_ABOUT_ANXIETY);
		assertEquals(4, info.size());
		assertSame(ToolItem.ITEM_WHAT_IS_ANXIETY, info.get(0).getToolItem());
		assertSame(ToolItem.ITEM_YOU_ARE_BIASED, info.get(3).getToolItem());
		assertEquals(MenuType.MENU_TYPE_TEXT_ONLY, info.get(0).getMenuType());
		assertEquals(MenuType.MENU_TYPE_TOOL, info.get(1).getMenuType());

		List<Exercise> now = ItemCatalog.getItemsForSection(SectionType.TYPE_HELP_FOR_ANXIETY_NOW);
		assertEquals(3, now.size());
		// Reused items keep their own section.
		assertEquals(SectionType.TYPE_RELAXATION_PHYSICAL, now.get(0).getCategory());
		// A section with no items gives an empty list, not null.
		assertTrue(ItemCatalog.getItemsForSection(SectionType.TYPE_LINKS).isEmpty());
	}

	@Test
	public void profilesParseAsSentRecordsAndSkipDeletedOnes() {
		// Three profiles: guid 7 is live with a null label and an empty note, 8 is deleted, and 9
		// is live with a label, a note and a reminder.
		String json = "{\"responsecode\":1,\"posts\":["
				+ "{\"deleted\":0,\"profileguid\":7,\"updated\":\"2026-01-02 03:04:05\",\"thinking\":2,\"worry\":3,"
				+ "\"physical\":4,\"avoidance\":5,\"label\":null,\"note\":\"\",\"reminderdate\":null},"
				+ "{\"deleted\":1,\"profileguid\":8,\"updated\":\"2026-01-02 03:04:05\",\"thinking\":2,\"worry\":3,"
				+ "\"physical\":4,\"avoidance\":5,\"label\":\"x\",\"note\":null,\"reminderdate\":null},"
				+ "{\"deleted\":0,\"profileguid\":9,\"updated\":\"2026-01-03 00:00:00\",\"thinking\":1,\"worry\":1,"
				+ "\"physical\":1,\"avoidance\":1,\"label\":\"exams\",\"note\":\"n\",\"reminderdate\":\"r\"}]}";
		// The deleted profile is dropped, so two records remain in array order. The JSON fields
		// thinking and physical are read as feeling and sensation.
		List<TechniqueInfo> records = PostJsonParser.parsePosts(json);
		assertEquals(2, records.size());
		TechniqueInfo rating = records.get(0);
		assertEquals(7, rating.getProfileGuid());
		assertEquals(2, rating.getFeeling());
		assertEquals(3, rating.getWorry());
		assertEquals(4, rating.getSensation());
		assertEquals(5, rating.getAvoidance());
		assertNull(rating.getTitle());
		// The empty note string is read back as null.
		assertNull(rating.getNote());
		assertEquals(PostState.STATE_SENT, rating.getRequestState());
		assertEquals("exams", records.get(1).getTitle());
		assertEquals("r", records.get(1).getReminderDate());
	}

	@Test
	public void postListsSkipDeletedAndToolEntriesButCountThem() {
		// Post 1 is a plain post by ann, 2 is deleted, 3 names technique 84, and 4 has a parent
		// and a null user name.
		String json = "{\"responsecode\":1,\"posts\":["
				+ post(1, 0, "null", "null", "\"ann\"", "\"2\"") + ","
				+ post(2, 1, "null", "null", "\"bob\"", "null") + ","
				+ post(3, 0, "84", "null", "null", "null") + ","
				+ post(4, 0, "null", "1", "null", "null") + "]}";
		List<Article> posts = PostJsonParser.parseFilteredPosts(json, ListType.TYPE_MOST_RECENT);
		// parsedCount counts every entry read, 4 here, although only two are kept for the
		// most-recent list.
		assertEquals(4, PostJsonParser.parsedCount);
		assertEquals(2, posts.size());
		Article first = posts.get(0);
		assertEquals(1, first.getPostId());
		assertEquals("ann", first.getText());
		// The body becomes the title and the user name the text; a null user name reads as
		// anonymous.
		assertEquals("b1", first.getTitle());
		assertEquals("anonymous", posts.get(1).getText());
		assertEquals(4, posts.get(1).getPostId());

		// For the self-help list, the entry at index 1 carries technique 84, so its text is that
		// item's catalogue title.
		List<Article> tools = PostJsonParser.parseFilteredPosts(json, ListType.TYPE_SELFHELP_TOOLS);
		Article tool = tools.get(1);
		assertEquals(ItemCatalog.findItemById(84).getTitle(), tool.getText());
		// The section's title, as plain text.
		assertEquals("Information about anxiety", tool.getTitle());
	}

	private static String post(int id, int deleted, String techniqueId, String parentId, String userName, String flags) {
		// Numbers and nulls are spliced in unquoted, so callers pass strings already quoted.
		// PostDate ends in the id, which must stay a single digit for the time to be valid.
		return "{\"Deleted\":" + deleted + ",\"TechniqueID\":" + techniqueId + ",\"ParentID\":" + parentId
				+ ",\"UserName\":" + userName + ",\"PostID\":" + id + ",\"Body\":\"b" + id + "\",\"Subject\":\"s\","
				+ "\"PostDate\":\"2026-01-01 10:00:0" + id + "\",\"ModDate\":\"2026-01-01 11:00:00\",\"Flags\":" + flags
				+ ",\"Tags\":null,\"rating\":null,\"numvotes\":null,\"ReplyCount\":0}";
	}
}
