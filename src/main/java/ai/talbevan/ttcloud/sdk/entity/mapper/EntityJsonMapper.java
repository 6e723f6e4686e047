package ai.talbevan.ttcloud.sdk.entity.mapper;

import ai.talbevan.ttcloud.sdk.entity.GraphicTitleEntity;
import ai.talbevan.ttcloud.sdk.util.GsonUtil;

import com.google.gson.JsonSyntaxException;

/*
 * Maps json responses to entities using Gson.
 */
public class EntityJsonMapper {

    /**
     * Converts the json representation of a {@link GraphicTitleEntity} and returns its data part.
     */
    public GraphicTitleEntity.Data transformTitleEntity(String jsonResponse) throws JsonSyntaxException {
        GraphicTitleEntity titleEntity = GsonUtil.GsonToBean(jsonResponse, GraphicTitleEntity.class);
        // Status and apt are discarded. A response without a data key gives null here, which
        // callers must handle.
        return titleEntity.data;
    }
}
